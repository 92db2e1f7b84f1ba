package com.garviro.rplayerlite;

import android.widget.ListView;

import org.junit.Test;

/**
 * The start: opens main in Robolectric, the app's host here, and prints what the screen shows.
 * Run by name: mvn -B -q test -Dtest=Launch
 */
public class Launch extends AppTest {
    @Test
    public void run() {
        start();
        System.out.println("== Tabs ==\n" + texts(main.tabHost.getTabWidget()));
        show();
    }

    /** Prints the rows of the current tab's list and the dialog on screen, if any. */
    void show() {
        ListView list = (ListView) main.tabHost.getCurrentView().findViewById(android.R.id.list);
        System.out.println("== " + main.tabHost.getCurrentTabTag() + " ==");
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            System.out.println(texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        String dialog = dialogText();
        if (!dialog.isEmpty()) System.out.println("== Dialog ==\n" + dialog);
    }
}
