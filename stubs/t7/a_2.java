// Replacement for the PIN pad's listener: a() on a correct PIN, b() on a wrong one.
package t7;

public interface a_2 {
    void a();

    void b();
}
