/*
 * Base for commands that require permission level 2, the operator level.
 */
package com.example.lotrsubmod.command;

import net.minecraft.command.CommandBase;

public abstract class CommandBaseOp extends CommandBase {

    @Override
    public int func_82362_a() {
        return 2;
    }
}
