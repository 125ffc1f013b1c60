// Stand-in for Firebase Auth (no sign-in service): a well-formed request succeeds, others fail with a message.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Object> createUserWithEmailAndPassword(String email, String password) {
        return check(email, password);
    }

    public Task<Object> signInWithEmailAndPassword(String email, String password) {
        return check(email, password);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        return Tasks.forResult(null);
    }

    private Task<Object> check(String email, String password) {
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("The password must be 6 characters long or more."));
        }
        // The task's result is the email string rather than an AuthResult as in Firebase Auth.
        return Tasks.forResult((Object) email);
    }
}
