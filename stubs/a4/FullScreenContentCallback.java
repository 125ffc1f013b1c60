// Stand-in for the ads library's full-screen content callback (letters as the callers name them).
package a4;

public interface FullScreenContentCallback {
    void a();

    void b();

    void c(AdError adError);

    void d();

    void e();
}
