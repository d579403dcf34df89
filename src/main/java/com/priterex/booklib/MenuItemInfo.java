/*
 * Holds one main menu entry's icon, label, action and HTML page name.
 */
package com.priterex.booklib;

class MenuItemInfo {
int IconResID;
String Text;
MenuAction Action;
String HtmlName;

}
