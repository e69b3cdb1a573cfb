/*
 * Carries results from Geometry's intersection computation: either parallel with a distance, or
 * two parameters.
 */
package app.game;

final class IntersectionResult {
	boolean parallel;
	float paramA, paramB, distance;
}
