/*
 * Names the actions that a main menu entry can trigger when tapped.
 */
package com.priterex.booklib;

enum MenuAction {
INDEX, READ, TOOLS, SEARCH, HELP, EXIT, HTML, SETTINGS, ABOUT
}
