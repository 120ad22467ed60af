package app.core;

import app.state.AppState;

public final class EmptyEpicenterCallback extends AppState {}
