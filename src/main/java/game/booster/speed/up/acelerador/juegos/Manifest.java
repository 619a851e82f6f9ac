/*
 * Holds the generated C2D_MESSAGE permission name string.
 */
package game.booster.speed.up.acelerador.juegos;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.example.android.acelerador.permission.C2D_MESSAGE";
  }
}
