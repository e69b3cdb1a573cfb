/*
 * Lists eight component phases, from THINK through CHILD_GAME_OBJECT, in declaration order.
 */
package dk.lantevik.aircontrolfull.game.components;

public enum ComponentPhases {
	THINK,
	PHYSICS_FORCES,
	MOVEMENT,
	POST_MOVEMENT,
	MOVE_ATTACHED_OBJECTS,
	PRE_DRAW,
	DRAW,
	CHILD_GAME_OBJECT
}
