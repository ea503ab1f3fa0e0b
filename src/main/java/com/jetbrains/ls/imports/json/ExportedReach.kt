package com.jetbrains.ls.imports.json
