/*
 * A single process-wide static flag, launching, that any code may set or read.
 */
package appstate;

public class ExternalActivityState {
    public static boolean launching;
}
