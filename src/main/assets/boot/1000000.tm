{"version":"1","versionCode":"1","deployFolder":"d1","lastUpdatedDate":"2026-12-01","status":"live"}
