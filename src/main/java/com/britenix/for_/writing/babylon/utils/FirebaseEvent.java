/*
 * Names of screens and user actions; AnalyticsManager logs each constant's name as the Firebase
 * event name.
 */
package com.britenix.for_.writing.babylon.utils;

public enum FirebaseEvent {

    HomeScreen,
    EditNoteScreen,
    TrashBinScreen,

    UpdateNote,
    DeleteNote,
    AddNote,
    ShareNote,
    RecoverNote,

    SearchScreen,

    ShareApp,
    TrashBin,
    Feedback,
    RateUs,
    DarkMode,
    FeedbackSent,

}
