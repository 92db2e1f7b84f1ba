package com.garviro.rplayerlite;

import android.widget.ListView;

import org.junit.Test;

/**
 * The start: opens main in Robolectric, the app's host here, and prints what the screen shows.
 * Run by name: mvn -B -q test -Dtest=Launch; add -Dtune=Trance (any subgenre) to browse to it, tune
 * its first station and print the Now Playing texts.
 */
public class Launch extends AppTest {
    @Test
    public void run() {
        start();
        System.out.println("== Tabs ==\n" + texts(main.tabHost.getTabWidget()));
        if (System.getProperty("tune") != null) tune(System.getProperty("tune"));
        show();
    }

    /** Prints the rows of the current tab's list and the dialog on screen, if any. */
    void show() {
        // list is null when the current tab has no ListView.
        ListView list = (ListView) main.tabHost.getCurrentView().findViewById(android.R.id.list);
        System.out.println("== " + main.tabHost.getCurrentTabTag() + " ==");
        // getView with a null convertView builds each row afresh, as the list would.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            System.out.println(texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        String dialog = dialogText();
        if (!dialog.isEmpty()) System.out.println("== Dialog ==\n" + dialog);
    }

    /** Browses Stations to the subgenre, tunes its first station and prints station, song and status. */
    void tune(String subgenre) {
        Stations s = tab(0);
        ListView list = s.getListView();
        for (int g = 0; g < list.getCount(); g++) {
            Genres.subGenres[] subs = ((Genres) list.getItemAtPosition(g)).mSubGenres;
            for (int i = 0; i < subs.length; i++) {
                // The subgenre name matches regardless of case, so -Dtune=trance works.
                if (!subs[i].getName().equalsIgnoreCase(subgenre)) continue;
                // Taking the subgenre's index i assumes the list then shows the subgenres in
                // mSubGenres order.
                click(list, g);
                click(list, i);
                // Wait until stations have loaded in place of subgenres.
                waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof ListStations);
                click(list, 0);
                // Done when connecting ends and either the service has stopped or the program text
                // has changed from Toprogram.
                waitPlaying(() -> !Stations.tWhatsNow.getText().toString().equals(app.getString(R.string.whatconnecting))
                        && (!main.playing.isRunningService() || !Stations.tRadioProgram.getText().toString().equals(main.playing.Toprogram)));
                System.out.println("== Now Playing ==\n" + Stations.tRadioTitle.getText() + "\n" + Stations.tRadioProgram.getText()
                        + "\n" + Stations.tWhatsNow.getText() + (Stations.tBuffering.isShown() ? " - " + Stations.tBuffering.getText() : ""));
                return;
            }
        }
        // Reached only when no genre has a subgenre of that name.
        System.out.println("No subgenre " + subgenre);
    }
}
