// Stand-in for the ads library's AdError (package a4 as the callers name it).
package a4;

public class AdError {
}
