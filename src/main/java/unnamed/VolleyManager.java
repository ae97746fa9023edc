package unnamed;

import com.vellavan.mediahub.common.VellavanContext;

public class VolleyManager
{
    /**
     * Created on first use. The app context must already be available, because the fields are
     * built in the constructor.
     */
    private static VolleyManager instance = null;

    private gt requestQueue = hl.a(VellavanContext.getAppContext());
    /**
     * The image loader shares the request queue and uses a bitmap cache of the default size.
     */
    private hi imageLoader = new hi(requestQueue, new BitmapLruCache());

    private VolleyManager()
    {
    }

    public static VolleyManager getInstance()
    {
        if (instance == null)
        {
            instance = new VolleyManager();
        }
        return instance;
    }

    public gt getRequestQueue()
    {
        return requestQueue;
    }

    public hi getImageLoader()
    {
        return imageLoader;
    }
}
