// Stand-in for the Firebase Realtime Database's DatabaseReference (a server that can't be had
// here): setValue reads an object through its public getters, as the real database does, keeps
// the result under the path and writes it to the log under the tag "FirebaseDatabase".
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void setValue(Object value) {
        Map<String, Object> fields = new TreeMap<>();
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
                        && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())) {
                    fields.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (database.values) {
            database.values.put(path, fields);
        }
        Log.d("FirebaseDatabase", path + " = " + fields);
    }
}
