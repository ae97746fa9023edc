/*
 * Lazily created holder of one Volley request queue and one image loader. Both are built when the
 * first getInstance call constructs the instance, so the application context must exist by then.
 * The image loader caches bitmaps in a BitmapLruCache of default size.
 */
package unnamed;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.vellavan.mediahub.common.VellavanContext;

public class VolleyManager
{
    private static VolleyManager instance = null;

    private RequestQueue requestQueue = Volley.newRequestQueue(VellavanContext.getAppContext());
    private ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());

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

    public RequestQueue getRequestQueue()
    {
        return requestQueue;
    }

    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }
}
