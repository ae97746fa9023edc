{"node":[{"id":"2000001","title":"Root","node":[
 {"id":"3000001","title":"Kids","nodetype":"group"},
 {"id":"3000002","title":"Footer","nodetype":"group"}]}]}
