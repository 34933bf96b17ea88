/*
 * Wraps one asset path handler as a value object whose equality, hashing and text form all follow
 * the wrapped handler.
 */
package app.pair;

import app.assets.AssetPathHandler;

public final class PathPair
{
	public final AssetPathHandler source;
	
	public PathPair(final AssetPathHandler source)
	{
		this.source = source;
	}
	
	@Override
	public final boolean equals(final Object other)
	{
		// Pairs holding equal handlers are equal, and a null or non-pair argument yields false.
		if(other instanceof final PathPair rule && rule.source.equals(this.source))
			return true;
		
		return false;
	}
	
	@Override
	public final int hashCode()
	{
		// 0x560cf7ae is "/game/".hashCode()
		return this.source.hashCode() ^ 0x560cf7ae;
	}
	
	@Override
	public final String toString()
	{
		return "Pair{/game/ " + this.source + '}';
	}
}
