/*
 * Compiled statement that adds update-or-delete and insert execution to binding.
 */
package app.database;

public interface SupportStatement extends SupportProgram {
   int executeUpdateDelete();

   long executeInsert();
}
