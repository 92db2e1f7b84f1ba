package com.garviro.rplayerlite;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's part that Robolectric leaves out. Empty shadows let the real TabHost, TabActivity and
 * ActivityGroup run, so LocalActivityManager creates the tab activities; the SdkSandbox shadow answers
 * that no intent is an SDK sandbox one (the system context it reads is null here); the SAX factory is
 * namespace-aware like Android's, so the app's handlers get their localName.
 */
public class Host {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * isInAndroidSdk = false because this class is not in the public android.jar, so it is matched
     * by name.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Returning false keeps tab activities starting as ordinary activities.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** Chosen by the system property javax.xml.parsers.SAXParserFactory (see pom.xml). */
    public static class NamespaceAwareSAXParserFactory extends SAXParserFactory {
        /**
         * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property. That avoids
         * picking this class again and recursing.
         */
        private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSAXParserFactory() {
            // Without namespace awareness the JDK parser leaves localName empty, and the app's
            // handlers match on it.
            jdk.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return jdk.newSAXParser();
        }

        /**
         * Features are passed to the delegate, which builds the parsers.
         */
        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            jdk.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return jdk.getFeature(name);
        }
    }
}
