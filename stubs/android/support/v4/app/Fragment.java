// Stand-in for the support library's fragment (android.support.v4.app.Fragment, not served on the registries
// reached here). The plug-in only receives fragments in lifecycle callbacks and calls none of their methods.
package android.support.v4.app;

public class Fragment {
}
