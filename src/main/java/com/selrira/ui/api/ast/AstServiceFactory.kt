/*
 * Creates a new AstService each time this object is invoked as a function.
 */
package com.selrira.ui.api.ast

object AstServiceFactory : () -> AstService {
    override fun invoke() = AstService()
}
