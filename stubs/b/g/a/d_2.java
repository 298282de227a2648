package b.g.a;

/**
 * Stand-in for the support library's activity that BaseActivity extends: a plain Activity.
 */
public class d_2 extends android.app.Activity {
}
