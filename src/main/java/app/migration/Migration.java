package app.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A migration between two particular versions.
 */
public abstract class Migration {
  /**
   * The starting version number of the migration.
   */
  public final int startVersion;

  /**
   * The ending version number of the migration.
   */
  public final int endVersion;

  /**
   * Both version numbers are stored as given; nothing here checks that the start comes before the
   * end.
   */
  public Migration(int startingVersion, int endingVersion) {
    startVersion = startingVersion;
    endVersion = endingVersion;
  }

  /**
   * Should run the necessary migrations.
   */
  public abstract void migrate(SupportSQLiteDatabase database);
}
