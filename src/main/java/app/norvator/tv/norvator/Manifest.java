/*
 * Holds one permission name as a constant, C2D_MESSAGE.
 */
package app.norvator.tv.norvator;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.example.tvapp.permission.C2D_MESSAGE";

  }

}
