/*
 * Serves the game's files from the assets of the activity it holds, and names the MIME type of an
 * asset from its file extension.
 */
package app.assets;

import android.content.Context;

import java.util.Locale;

public final class AssetPathHandler
{
	public final Context target;
	
	public AssetPathHandler(final Context target)
	{
		this.target = target;
	}
	
	public static String guessMimeType(final String path)
	{
		// A .svgz is served gunzipped, so it is plain SVG; an unknown name is an octet stream.
		switch (path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))
		{
			case "html": case "htm": return "text/html";
			case "js": case "mjs": return "text/javascript";
			case "css": return "text/css";
			case "json": case "map": return "application/json";
			case "txt": return "text/plain";
			case "xml": return "application/xml";
			case "png": return "image/png";
			case "jpg": case "jpeg": return "image/jpeg";
			case "gif": return "image/gif";
			case "webp": return "image/webp";
			case "svg": case "svgz": return "image/svg+xml";
			case "ico": return "image/x-icon";
			case "woff": return "font/woff";
			case "woff2": return "font/woff2";
			case "ttf": return "font/ttf";
			case "otf": return "font/otf";
			case "mp3": return "audio/mpeg";
			case "ogg": return "audio/ogg";
			case "wav": return "audio/wav";
			case "m4a": return "audio/mp4";
			case "wasm": return "application/wasm";
			default: return "application/octet-stream";
		}
	}
}
