/*
 * Hands out a single lazily created instance whose queries return fixed empty or false values, and
 * whose requests answer at once through Bridge callbacks with an error text. The init and sign-in
 * calls do nothing, so no call order is needed.
 */
package org.cocos2dx.cpp;

// Cloud save stub: never signed in, every request reports failure back to native code.
public class CloudAndroid {
    
    private static CloudAndroid instance;
    
    public static CloudAndroid getInstance() {
        if (instance == null) {
            instance = new CloudAndroid();
        }
        return instance;
    }
    
    protected CloudAndroid() {
    }

    public String getPlayerName() {
        return "";
    }

    public void init() {
    }

    public boolean isSignedIn() {
        return false;
    }

    public void signIn(boolean interactive) {
    }

    public void signOut() {
    }

    public void fetchGameDataNames() {
        // The callback runs before this method returns, so callers get the failure synchronously.
        Bridge.javaCloudDidOnGameDataNames("", "Error not signed in");
    }

    public void saveGame(String name, String data) {
        // Name and data are ignored.
        Bridge.javaCloudDidOnSaveGameData(false, "Not logged in");
    }

    public void loadGame(String name) {
        Bridge.javaCloudDidOnLoadGameData("", "Not logged in");
    }
    
}
