// Stand-in for the ijk media player's timed text (subtitle) item
// (net.ralrivel.ijk.media.player.IjkTimedText). The project only names it as a listener
// parameter type; the stand-in player decodes no subtitles, so it never produces one.
package net.ralrivel.ijk.media.player;

public final class IjkTimedText {
}
