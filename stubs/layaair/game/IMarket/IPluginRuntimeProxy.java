// Stand-in for the LayaAir engine's runtime proxy interface; nothing here calls one of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
