package uts.sdk.modules.boximSqlite;

public final class R {
  private R() {}
}
