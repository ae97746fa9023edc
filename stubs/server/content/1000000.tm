{"version":"2","versionCode":"1","deployFolder":"d2","lastUpdatedDate":"2026-12-15","status":"live"}
