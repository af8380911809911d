// Stand-in for the dual-screen link library's DSData (nothing reads its members).
package sunmi.ds.data;

public class DSData {
}
