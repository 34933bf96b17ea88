/*
 * Holds the list of asset routes and a shared Cache-Control header map that allows private caching
 * for one year.
 */
package app.assets;

import java.util.ArrayList;
import java.util.Map;

public final class AssetRouter
{
	public static final Map<String, String> cacheHeaders = Map.of("Cache-Control", "private, max-age=31536000");
	public final ArrayList<AssetRoute> routes;
	
	public AssetRouter(final ArrayList<AssetRoute> routes)
	{
		this.routes = routes;
	}
}
