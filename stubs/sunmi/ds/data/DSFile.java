// Stand-in for the dual-screen link library's DSFile (nothing reads its members).
package sunmi.ds.data;

public class DSFile {
}
