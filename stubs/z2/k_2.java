// Replacement for the tour bubble listener (letters as the callers name them); the close image calls c().
package z2;

public interface k_2 {
    void a(h_2 showCase);

    void b(h_2 showCase);

    void c(h_2 showCase);

    void d(h_2 showCase);
}
