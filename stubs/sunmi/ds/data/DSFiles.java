// Stand-in for the dual-screen link library's DSFiles (nothing reads its members).
package sunmi.ds.data;

public class DSFiles {
}
