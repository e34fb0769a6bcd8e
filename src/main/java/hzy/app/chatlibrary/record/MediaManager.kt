package hzy.app.chatlibrary.record

/**
 * Voice playback holder handed to the chat adapter. The adapter does not play voice yet, so it
 * holds nothing.
 */
class MediaManager
