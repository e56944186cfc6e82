// Stand-in for appcompat-v7's AppCompatActivity (not served by any registry):
// support-v4 r7's FragmentActivity, which gives getSupportFragmentManager().
package android.support.v7.app;

public class AppCompatActivity extends android.support.v4.app.FragmentActivity {
}
