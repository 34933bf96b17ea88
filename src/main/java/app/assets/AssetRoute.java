/*
 * Binds an asset path handler to a fixed host and the /game/ path prefix, so every route built
 * here has the same host and path.
 */
package app.assets;

public final class AssetRoute
{
	public final String host;
	public final String path;
	public final AssetPathHandler source;
	
	public AssetRoute(final AssetPathHandler pathHandler)
	{
		if (!"/game/".startsWith("/")) throw new IllegalArgumentException(
				"Path should start with a slash '/'.");
		this.host = "appassets.androidplatform.net";
		this.path = "/game/";
		this.source = pathHandler;
	}
}
