/*
 * Declares an empty final class with no fields or methods.
 */
package app.game;

final class TaskConstants {
}
