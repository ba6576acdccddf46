package com.synono.library.methods.check;

/** The same checks as methods.util.AppCheck. */
public class AppCheck extends com.synono.library.methods.util.AppCheck {
}
