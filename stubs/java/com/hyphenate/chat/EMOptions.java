// Stand-in for the Hyphenate chat SDK's init options (the app passes none).
package com.hyphenate.chat;

public class EMOptions {
}
