// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): no user is signed in
// unless a test's own call to signIn says so.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Test hook: signs a user with this e-mail in. */
    public void signIn(String email) {
        currentUser = new FirebaseUser(email);
    }

    public void signOut() {
        currentUser = null;
    }
}
