/* Stand-in for the pa.chidori engine's APKFileHelper, the class that the activity preloads: empty. */
package pa.io;

public class APKFileHelper {
}
