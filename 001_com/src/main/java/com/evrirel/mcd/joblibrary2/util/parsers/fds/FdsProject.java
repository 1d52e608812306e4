package com.evrirel.mcd.joblibrary2.util.parsers.fds;

/**
 * An FDS project, held by {@link FDS} under its ECU id. Nothing reads its content yet.
 */
public class FdsProject {
}
