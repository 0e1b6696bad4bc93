// Stand-in for the support library's NonNull.
package android.support.annotation;

public @interface NonNull {
}
