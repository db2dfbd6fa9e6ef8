package com.obmelia.drmagent.v2.internal.exoplayer;

import java.util.ArrayDeque;
import java.util.Deque;

final class StateTracker {

	enum PlayerState {
		IDLE, INITIALIZED, PREPARING, PREPARED, BUFFERING, SEEKING, PLAYING, PAUSED, STOPPED, COMPLETE, ERROR, RELEASING, END, LAST_PUSHED_STATE
	}

	private final Deque<PlayerState> pushedStates = new ArrayDeque<PlayerState>();

	private PlayerState state = PlayerState.IDLE;

	final synchronized PlayerState getState() {
		return state;
	}

	final synchronized PlayerState getPreviousState() {
		return pushedStates.peek();
	}

	final synchronized void setState(final PlayerState newState) {
		if (newState == PlayerState.LAST_PUSHED_STATE) {
			if (!pushedStates.isEmpty()) {
				state = pushedStates.pop();
			}
		}
		else {
			pushedStates.push(state);
			state = newState;
		}
	}
}
