// The part the host's stand-in providers share: a SQLite database of their tables, opened on first use and
// closed when the host shuts the provider down.
package host.provider;

import android.content.ContentProvider;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class SqliteProvider extends ContentProvider {

    private final String name;
    private final String[] schema;

    SQLiteOpenHelper database;

    SqliteProvider(String name, String... schema) {
        this.name = name;
        this.schema = schema;
    }

    @Override
    public boolean onCreate() {
        database = new SQLiteOpenHelper(getContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : schema) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        database.close();
    }
}
