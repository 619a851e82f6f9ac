package game.booster.speed.up.acelerador.juegos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
