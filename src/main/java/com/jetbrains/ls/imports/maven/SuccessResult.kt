package com.jetbrains.ls.imports.maven

import com.jetbrains.ls.imports.json.WorkspaceData

/**
 * Represents a successful result of Maven run attempt
 *
 */
class SuccessResult(val workspaceData: WorkspaceData) : MavenRunResult
