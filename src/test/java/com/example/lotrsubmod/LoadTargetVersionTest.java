package com.example.lotrsubmod;

import static org.junit.Assert.assertEquals;

import cpw.mods.fml.common.FMLLog;

import java.util.Arrays;

import org.junit.Test;

/** Job 1: a LOTR version that holds "36.15" gets no warning. */
public class LoadTargetVersionTest extends HostTestBase {

    @Override
    protected String lotrVersion() {
        return "v36.15.1";
    }

    @Test
    public void targetedLotrVersionLogsNothing() {
        assertEquals(Arrays.asList(), FMLLog.lines);
    }
}
