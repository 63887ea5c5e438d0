// Cases of TaskCallable (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
			case 0:
				return BackgroundDisplayIo.evaluateAsBoolean((Task1) this.first, this.second);
			case 1:
				return BackgroundDisplayIo.invokeCall((BackgroundDisplayIo) this.first, (Function0) this.second);
